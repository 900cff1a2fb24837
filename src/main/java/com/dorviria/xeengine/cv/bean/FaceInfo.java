/*
 * Gathers what is known about one tracked face: pose angles, several matrices, landmark groups,
 * mesh and depth data, ids, a status and a SensorReading. Every field is public and also has a
 * setter and a getter, so direct access and the accessors reach the same storage. Producers fill
 * it one field at a time, and consumers read whichever parts they need.
 */
package com.dorviria.xeengine.cv.bean;

import com.dorviria.xeengine.sensor.SensorReading;

import java.util.Arrays;

public class FaceInfo {

    /**
     * There is no constructor, so each array field stays null until it is set; readers must check
     * for null before use.
     */
    public float[] modelViewMatrix;
    public float[] eyes;
    public float[] contour;
    public float[] nose;
    public float[] mouth;
    /**
     * Pose angles are plain floats that read as 0 until their setters are called.
     */
    public float pitch;
    public float yaw;
    public float roll;
    public float[] rotationMatrix;
    public float[] translationVector;
    public float[] meshVertices;
    public float[] depthValues;
    public float[] boundingBox;
    /**
     * Both ids and status default to 0, so a 0 cannot be told apart from a value that was never
     * set.
     */
    public int trackId;
    public int faceId;
    public float[] transformMatrix;
    public float[] projectionMatrix;
    public float[] texCoords;
    public int status;
    /**
     * Held by reference and null until setReading is called.
     */
    public SensorReading reading;
    public float[] landmarks;

    /**
     * Each array setter keeps the given array itself rather than a copy, so later edits by the
     * caller show through here.
     */
    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
    }

    public void setMouth(float[] mouth) {
        this.mouth = mouth;
    }

    public void setNose(float[] nose) {
        this.nose = nose;
    }

    public void setContour(float[] contour) {
        this.contour = contour;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public void setModelViewMatrix(float[] modelViewMatrix) {
        this.modelViewMatrix = modelViewMatrix;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setEyes(float[] eyes) {
        this.eyes = eyes;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setRotationMatrix(float[] rotationMatrix) {
        this.rotationMatrix = rotationMatrix;
    }

    public void setTranslationVector(float[] translationVector) {
        this.translationVector = translationVector;
    }

    public void setMeshVertices(float[] meshVertices) {
        this.meshVertices = meshVertices;
    }

    public void setDepthValues(float[] depthValues) {
        this.depthValues = depthValues;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setBoundingBox(float[] boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float[] getProjectionMatrix() {
        return projectionMatrix;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public int getStatus() {
        return status;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public SensorReading getReading() {
        return reading;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public float[] getMouth() {
        return mouth;
    }

    public float[] getNose() {
        return nose;
    }

    public float[] getContour() {
        return contour;
    }

    public int getFaceId() {
        return faceId;
    }

    public float[] getModelViewMatrix() {
        return modelViewMatrix;
    }

    public float getPitch() {
        return pitch;
    }

    public float[] getEyes() {
        return eyes;
    }

    public float getYaw() {
        return yaw;
    }

    public float[] getRotationMatrix() {
        return rotationMatrix;
    }

    public float[] getTranslationVector() {
        return translationVector;
    }

    public float[] getMeshVertices() {
        return meshVertices;
    }

    public float[] getDepthValues() {
        return depthValues;
    }

    public int getTrackId() {
        return trackId;
    }

    public float[] getBoundingBox() {
        return boundingBox;
    }

    @Override
    public String toString() {
        // Only modelViewMatrix is printed. Arrays.toString yields "null" for a missing array, and
        // {1, 0} gives XEFaceInfo{modelViewMatrix=[1.0, 0.0]}.
        return "XEFaceInfo{" +
                "modelViewMatrix=" + Arrays.toString(modelViewMatrix) +
                '}';
    }

    public float getRoll() {
        return roll;
    }

    public void setProjectionMatrix(float[] projectionMatrix) {
        this.projectionMatrix = projectionMatrix;
    }

    public void setTransformMatrix(float[] transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public void setReading(SensorReading reading) {
        this.reading = reading;
    }
}

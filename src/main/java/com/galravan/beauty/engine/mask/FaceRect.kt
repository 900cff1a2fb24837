/*
 * Mutable integer rectangle, given as x and y plus width and height, that gesture detection hands
 * to GestureDetectListener.
 */
package com.galravan.beauty.engine.mask

class FaceRect {
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0

    constructor(x: Int, y: Int, width: Int, height: Int) {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }
}

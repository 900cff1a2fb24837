/*
 * Builds makeup layers from the subdirectories of a resource folder, one layer per subdirectory,
 * and applies them through BeautyFaceManager at strength 100. The layer list lives in a static
 * field so setMakeUpStrength can re-apply the same layers later. That method therefore depends on
 * parseMakeupResources having run first; until then the field is null.
 */
package com.dorviria.mcamera.dokibeauty;

import com.core.glcore.util.FileUtil;
import com.core.glcore.util.JsonUtil;
import com.galravan.mdlog.MDLog;
import com.talvetra.doki.beauty2.BeautyFaceManager;
import com.talvetra.doki.media.entity.MakeMetaData;
import com.talvetra.doki.media.entity.MakeupLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeupHelper {


    /**
     * Shared by parseMakeupResources and setMakeUpStrength, and replaced with a new list on each
     * parse.
     */
    private static ArrayList<MakeupLayer> layerList;


    /**
     * Reads the layer's metadata.json from the given directory, and caps the layer's maximum value
     * at 0.5.
     */
    private static MakeupLayer buildMakeupLayer(String id,String path){
        MakeupLayer makeupLayer=new MakeupLayer();
        makeupLayer.setId(id);
        makeupLayer.setPath(path);
        File file =new File(path,"metadata.json") ;
        String metaJson= FileUtil.readString(file);
        MakeMetaData makeMetaData= JsonUtil.getInstance().fromJson(metaJson,MakeMetaData.class);
        makeupLayer.setMetaData(makeMetaData);
        makeupLayer.setMaxValue(0.5f);
        return makeupLayer;

    }

    public static void clearMakeupLayer(){
        BeautyFaceManager.getInstance().clearMakeup();
    }

    public static void destroyMakeResource(){
        BeautyFaceManager.getInstance().clearAll();
    }

    public static void parseMakeupResources(String filePath){

        File file=new File(filePath);
        // listFiles returns null when the path is not a directory or cannot be read, so the method
        // logs and applies nothing.
        File[]fileList= file.listFiles();
        if(fileList==null){
            MDLog.e("makeup","The makeup file is null !!!");
            return;
        }
        List<String> pathList=new ArrayList<>();
        for (int i = 0; i < fileList.length; i++) {
            if(fileList[i].isDirectory()){
                pathList.add(fileList[i].getAbsolutePath());
            }
        }
        layerList=new ArrayList<>();
        for (int j = 0; j < pathList.size(); j++) {
            // Each layer's id is the subdirectory's absolute path, and its path is that same
            // string plus a trailing slash.
            String id=pathList.get(j);
            String path=id+"/";
            MakeupLayer tl=buildMakeupLayer(id,path);
            layerList.add(tl);
            MDLog.e("MMEdiaSDK","build make resouce id = "+path);
        }

        MDLog.e("MMEdiaSDK","chage bueautyMake layerList size is "+layerList.size());
        BeautyFaceManager.getInstance().applySelfMakeup(layerList, 100);
    }

    public static void setMakeUpStrength (int strength){
        BeautyFaceManager.getInstance().applySelfMakeup(layerList, strength);

    }

}

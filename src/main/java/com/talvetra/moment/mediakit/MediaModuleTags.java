/*
 * String constants used as log tags, such as imageMoveTag, which ImageDecoder passes to MDLog, so
 * messages from each media area can be filtered by tag.
 */
package com.talvetra.moment.mediakit;

public class MediaModuleTags {

    public static final String mediaTag = "media";

    public static final String mediaRenderTag = "mediaRender";

    public static final String imageMoveTag = "ImageMove";

    public static final String cameraTag = "Camera";

    public static final String mediaEncoderTag = "MediaEncoder";

    public static final String mediaDecoderTag = "MediaDecoder";

    public static final String audioDecoderTag = "AudioDecoder";

    public static final String audioPlayerTag = "AudioPlayer";

    public static final String imageProcessTag = "ImageProcess";

    public static final String recoderUtilsTag = "RecoderUtils";

    public static final String mediaSplicingTag = "Media_Splicing";

    public static final String editProcessTag = "EditProcess";

    public static final String filterProcessTag = "FilterProcess";

    /**
     * The tag value is spelled "AuidoPitch"; filters must match that exact text.
     */
    public static final String audioPitchTag = "AuidoPitch";

    public static final String animojiUtilTag = "AnimojiUtil";

    public static final String mediaMuxerTag = "mediaMuxer";
}

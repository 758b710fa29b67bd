package com.ixsatia.teacherhelper.bean;

/**
 * The "pictureConfig" base config: whether uploads are compressed, and to what size and quality.
 */
public class PictureConfig {
    public boolean isCompress;
    public int width;
    public int height;
    public int quanty;
}

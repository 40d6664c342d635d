package com.fenravo.labour.model;

/**
 * <p>描述：人脸特征对象</p>
 */
public class Feature {
    // 人脸对应的图像数据
    public byte[] nv21;
    // 人脸特征提取的图像的宽度
    public int width;
    // 人脸特征提取的图像的高度
    public int height;
    // 图像类型
    public int type;
}

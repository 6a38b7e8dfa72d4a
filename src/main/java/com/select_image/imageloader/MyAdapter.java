package com.select_image.imageloader;

import java.util.LinkedList;
import java.util.List;

/**
 * The image picker's selection: the paths picked so far.
 */
public class MyAdapter {
    public static List<String> mSelectedImage = new LinkedList<String>();
}

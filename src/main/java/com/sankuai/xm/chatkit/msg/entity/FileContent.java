package com.sankuai.xm.chatkit.msg.entity;

/**
 * Body of a file message: the file's name and its size in bytes.
 */
public class FileContent {
    public String name;
    public long size;
}

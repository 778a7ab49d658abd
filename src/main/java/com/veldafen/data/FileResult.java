/*
 * Carries the id, file name and creation time of a created file through getters only; no code here
 * assigns the fields.
 */
package com.veldafen.data;

/**
 * The server's file record returned by file/create, made before the bytes are uploaded. A
 * createdTime of 0 means no time was sent.
 */
public class FileResult {
    private String id;
    private String fileName;
    private long createdTime;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}

/*
 * Plain data holder with a numeric code, a message, and a nested object holding one string.
 */
package com.frank.ffmpeg.loginAndVip.model;

public class PolicyModel {


    /**
     * Possible values for code, which nothing in this class assigns.
     */
    public static final int SUCCESSCODE=200;
    public static final int USEREXISTCODE=1;
    public static final int ERRORCODE=0;

    public static class Obj{
        public String privContent;
    }

    public int code;
    public String msg;
    public Obj obj;

}

/*
 * Empty marker class with no fields, distinguished only by its type.
 */
package com.frank.ffmpeg.loginAndVip.model

class UserEvent

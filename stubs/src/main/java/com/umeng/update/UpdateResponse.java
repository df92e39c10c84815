package com.umeng.update;

/** Stand-in for Umeng update's answer; the stand-in has no update to describe. */
public class UpdateResponse {
}

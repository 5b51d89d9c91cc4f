package com.torrerel.utils;

/**
 * The frame of FrameSpan, for a term marked in the reply under a comment.
 */
public class FrameSpan_two extends FrameSpan {
}

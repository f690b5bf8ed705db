/*
 * Renders an exception as its toString line followed by each stack frame, one per line.
 */
package com.meituan.ai.speech.embedtts.utils

fun Any.formatException(e: Exception): String {
    val sb = StringBuilder()
    sb.append(e.toString()+"\n")
    val list = e.stackTrace
    list.forEach {
        sb.append(it.toString()+"\n")
    }
    return sb.toString()
}

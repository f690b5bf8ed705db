/*
 * Checks text before synthesis and returns 0 or a negative error code; validate trims the input,
 * then tests emptiness, length and whether every character belongs to the punctuation and symbol
 * sets, returning the first failure found.
 */
package com.meituan.ai.speech.embedtts.utils

import android.text.TextUtils

/***
 * 校验合成文本是否合法
 */
object TextValidator {

    // 最大字符长度
    const val MAX_TEXT_LENGTH = 1000

    const val ERROR_EMPTY = -1

    const val ERROR_TOO_LONG = -2

    const val ERROR_PUNCTUATION_ONLY = -3

    private val PUNCTUATION_MARKS = arrayOf(
        '，', '。', '？', '！', '、', '；', ',', '.', '?', '!', ';', '（', '('
    )

    private val SYMBOL_CHARS = arrayOf(
        '：', '“', '”', '‘', '’', '）', '【', '】', '—', '…', '～', '·', '《', '》', '〈', '〉',
        '"', '\'', ')', '[', ']',
        '~', '-', '<', '>',
        '$', '%', '/', '\\'
    )

    fun validate(text: String): Int {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return ERROR_EMPTY
        }

        val trimText = text.trim()
        // Length is counted after trimming, so 1000 characters padded with spaces still pass,
        // while 1001 return ERROR_TOO_LONG.
        if (trimText.length > MAX_TEXT_LENGTH) {
            return ERROR_TOO_LONG
        }

        if (isPunctuationOnly(trimText)) {
            return ERROR_PUNCTUATION_ONLY
        }

        return 0
    }

    private fun isPunctuationOnly(text: String): Boolean {
        // 仅由标点符号和符号组成时返回true
        val charRange = PUNCTUATION_MARKS + SYMBOL_CHARS
        for (char in text) {
            // A match breaks to the next character; reaching the last index without a match means
            // the character is in neither set, so the text is not punctuation-only.
            for (index in charRange.indices) {
                if (char == charRange[index]) {
                    break
                } else if (index == charRange.size - 1) {
                    // 存在非标点符号和符号
                    return false
                }
            }
        }

        return true
    }
}

/*
 * Supplies an empty fragment shader source, and setPath ignores the path it receives.
 */
package com.talvetra.doki.eyefilter

import com.talvetra.doki.filter.basic.BaseShaderProgram

class PlaceholderFilter : BaseShaderProgram(3, 1) {
    override fun getFragmentShader(): String {
        return """"""
    }

    fun setPath(path: String) {

    }
}

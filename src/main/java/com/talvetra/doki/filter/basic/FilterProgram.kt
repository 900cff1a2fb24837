/*
 * Common contract for drawable units: size, enabled flag, draw and destroy.
 */
package com.talvetra.doki.filter.basic

interface FilterProgram{
    fun getWidth():Int
    fun setWidth(width:Int)
    fun getHeight():Int
    fun setHeight(height:Int)
    fun isEnabled():Boolean
    fun draw()
    fun setSize(width:Int,height:Int)
    fun destroy()
}

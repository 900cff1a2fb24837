package com.talvetra.doki.filter.basic

/**
 * One drawable step in a BasicProgramFilter; width and height follow the incoming source size.
 */
interface FilterProgram{
    var width:Int
    var height:Int
    fun isEnabled():Boolean
    fun draw()
    fun setSize(width:Int,height:Int)
    fun destroy()
}

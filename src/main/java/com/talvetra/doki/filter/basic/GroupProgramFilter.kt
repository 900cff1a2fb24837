package com.talvetra.doki.filter.basic

abstract class GroupProgramFilter : FilterProgram {

    var programs = mutableListOf<FilterProgram>()

    /**
     * List order is drawing order, so an earlier program renders before a later one.
     */
    override fun draw() {
        for (program in programs) {
            program.draw()
        }
    }

    override fun isEnabled(): Boolean {
        return !programs.isEmpty()
    }

    override fun setSize(width: Int, height: Int) {
        for (filterProgram in programs) {
            filterProgram.setSize(width, height)
        }
    }

    override fun destroy() {
        for (`object` in programs) {
            `object`.destroy()
        }
    }

    fun addProgram(program: FilterProgram) {
        if (programs.contains(program)) {
            return
        }
        programs.add(program)
    }

    fun releasePrograms() {
        for (`object` in programs) {
            `object`.destroy()
        }
        programs.clear()
    }

    override fun getHeight(): Int {
        return if (!programs.isEmpty()) programs[0].getHeight() else 0
    }

    override fun getWidth(): Int {
        return if (!programs.isEmpty()) programs[0].getWidth() else 0
    }

    /**
     * An index at or past the end appends instead of throwing. Unlike addProgram, this method does
     * not check for duplicates.
     */
    fun insertProgram(index: Int, program: FilterProgram) {
        if (!programs.isEmpty() && index < programs.size) {
            programs.add(index, program)
        } else {
            programs.add(program)
        }
    }

    fun removeProgram(program: FilterProgram) {
        if (!programs.contains(program)) {
            return
        }
        programs.remove(program)
    }

    override fun setHeight(height: Int) {
        for (filterProgram in programs) {
            filterProgram.setHeight(height)
        }
    }

    override fun setWidth(width: Int) {
        for (filterProgram in programs) {
            filterProgram.setWidth(width)
        }
    }
}

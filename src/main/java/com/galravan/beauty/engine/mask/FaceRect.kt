package com.galravan.beauty.engine.mask

class FaceRect {
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0

    /**
     * Fields start at zero but this constructor always sets all four.
     */
    constructor(x_: Int, y_: Int, width_: Int, height_: Int) {
        this.x = x_
        this.y = y_
        this.width = width_
        this.height = height_
    }
}

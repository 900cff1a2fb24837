package com.galravan.beauty.engine.mask

/**
 * Handed to FaceMaskModule.loadFaceMask with the face mask file to load.
 */
interface FaceMaskCallback

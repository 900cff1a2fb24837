/*
 * Empty class with no fields or methods beyond the implicit constructor.
 */
package com.talvetra.doki.render.mask;

public class MaskEffectBase {
}

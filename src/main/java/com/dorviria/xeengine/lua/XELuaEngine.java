package com.dorviria.xeengine.lua;

/**
 * The native script engine a director runs its scene scripts in.
 */
public class XELuaEngine {
}

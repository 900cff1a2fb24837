package com.albevo.sdk.basic.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that one thread may walk while another adds or removes: each change copies the list.
 */
public class ReadWriteList<E> extends CopyOnWriteArrayList<E> {
}

package com.albevo.player.v2.ui.profile;

/**
 * The signed-in user's own profile page; its live entries are tracked as the user's own space.
 */
public abstract class SelfProfileFragment extends BaseProfileFragment {
}

// Stand-in for Google Play Games' achievements client, not the real service: unlocked ids are
// kept here for reading back.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements {

	public final Set<String> unlocked = new LinkedHashSet<String>();

	public void unlock(GoogleApiClient client, String id) {
		unlocked.add(id);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}

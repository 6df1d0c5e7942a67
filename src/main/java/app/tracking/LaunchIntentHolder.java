/*
 * Shares one Intent across threads; volatile makes each write visible to later reads.
 */
package app.tracking;

import android.content.Intent;

public abstract class LaunchIntentHolder {
  public static volatile Intent launchIntent;
}

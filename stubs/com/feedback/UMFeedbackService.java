// Stand-in for the feedback SDK (a service that can't be had here): there are no developer
// replies to announce.
package com.feedback;

import android.content.Context;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}
}

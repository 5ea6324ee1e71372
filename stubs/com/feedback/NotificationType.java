// Stand-in for the feedback SDK (a service that can't be had here): how a reply is announced.
package com.feedback;

public enum NotificationType {
	AlertDialog
}

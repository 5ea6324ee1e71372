// Stand-in for the offer-wall SDK (an ad service that can't be had here): the callback for a
// points query.
package com.waps;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}

/*
 * Event endpoints of the API server stand-in (see ApiServer).
 */
package apiserver;

final class EventApi {

	EventApi(ApiServer s) {
	}
}

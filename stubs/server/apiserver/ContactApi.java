/*
 * Contact endpoints of the API server stand-in (see ApiServer).
 */
package apiserver;

final class ContactApi {

	ContactApi(ApiServer s) {
	}
}

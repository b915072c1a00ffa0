/*
 * Task endpoints of the API server stand-in (see ApiServer).
 */
package apiserver;

final class TaskApi {

	TaskApi(ApiServer s) {
	}
}

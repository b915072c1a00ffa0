/*
 * Approval endpoints of the API server stand-in (see ApiServer).
 */
package apiserver;

final class ApprovalApi {

	ApprovalApi(ApiServer s) {
	}
}

// Stand-in for the maker's donation server reply to an unbind.
package com.fenvinia.receditor.screenrecorder.server.api.donation.response.common;

public class UnbindResponse {
}

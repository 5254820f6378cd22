/*
 * Holds seventeen nullable, mutable String properties covering dealer, region, vehicle, customer,
 * the concern raised and email status; dates stay plain strings, and as a data class its equality
 * and copy() span every field.
 */
package `in`.mtab.android.marutisuzuki.model

data class SuzukiConnectRequestModel(
    var DealerCode: String?,
    var DealerName: String?,
    var Region: String?,
    var SAUserID: String?,
    var SAName: String?,
    var RegNo: String?,
    var VehicleModel: String?,
    var VehicleVarient: String?,
    var CustomerName: String?,
    var CustomerMobile: String?,
    var CustomerEmail: String?,
    var ConcernedFaced: String?,
    var CustomerVoiceText: String?,
    var SubmittedDate: String?,
    var EmailStatus: String?,
    var EmailSentDateTime: String?,
    var EmailDeliveryStatus: String?,
)

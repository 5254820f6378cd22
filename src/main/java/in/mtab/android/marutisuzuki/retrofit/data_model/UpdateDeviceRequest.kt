/*
 * Carries device token, type, version, active flag and user and dealer codes as mutable strings
 * that all default to empty, so callers can set only the fields they have.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class UpdateDeviceRequest (var DeviceToken:String="", var DeviceType:String="",var Username:String="",
                                var UserFullName:String="",var Dealer:String="",var Mobile:String="",var EmpCd:String ="",
                                var DealerMapCd:String ="",var DealerCode:String ="",var DealerRegionCode:String ="",
                                var DealerZoneCode:String ="",var DeviceVersion:String ="",var IsActive:String ="",
                                var LocCd:String ="")

/*
 * Bundles user, dealer, vehicle and scan details with LAT and LONG stored as text, so the caller
 * decides how coordinates are formatted.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * This is a plain class rather than a data class, so it gets no generated equals, hashCode,
 * toString or copy; all twenty-two properties are mutable strings defaulting to empty.
 */
class UpdateLatLongRequest( var USERID:String="",var USERCODE:String="",var CITY:String="",var STATECODE:String="",
                             var STATEDESCRIPTION:String="",var DEALERSHIPADDRESS:String="",var DEALERSHIPNAME:String="",
                             var DEALERMAPCODE:String="",var LOCCODE:String="",var VIN:String="",var REGNO:String="",
                             var APPNAME:String="",var LAT:String="",var LONG:String="",var MSPIN:String="",
                             var EMPDESIGNATION:String="",var REGIONCODDE:String="",var REGION:String="",
                             var ZONE:String="",var ZONECODE:String="",var SCANTYPE:String="",var APPVERSION:String="")

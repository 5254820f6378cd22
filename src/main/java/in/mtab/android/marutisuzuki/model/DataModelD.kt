/*
 * Holds one record of twenty-one nullable, read-only text values; equality, hashing and copy are
 * generated from all of them.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Dates, coordinates and odometer reading stay raw strings, so callers must parse them and handle
 * null or malformed text.
 */
data class DataModelD(
        val ADVICEMESSAGE: String?,
        val ADVICE_MSG_SUMMARY: String?,
        val ADVICE_SUMMARY: String?,
        val ASSISTANCE_STATUS: String?,
        val BREAKDOWN_AREA: String?,
        val CASE_CLOSURE_DATE: String?,
        val CASE_CREATED_DATE: String?,
        val CASE_STATUS: String?,
        val FAILURE_ID: String?,
        val FAIL_SAFE: String?,
        val LATITUDE: String?,
        val LONGITUDE: String?,
        val MSIL_QA_INST: String?,
        val MSIL_QA_INST_DATE: String?,
        val Model_code: String?,
        val ODOMETER_READING: String?,
        val REQUEST_GENERATED_FROM: String?,
        val VIN: String?,
        val customer_name: String?,
        val model_name: String?,
        val ticket_num: String?
) {
}

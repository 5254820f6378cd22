/*
 * Records an event's date-time, trigger info and primary user action as read-only nullable
 * strings.
 */
package `in`.mtab.android.marutisuzuki.model

data class EventList(
        val EVENT_DATE_TIME :String?,
        val EVENT_TRIGGER_INFO:String?,
        val PRIMARY_USER_ACTION:String?
    )

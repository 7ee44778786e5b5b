/*
 * Value holder for a name, number and photo id, used to compare a contacts-provider lookup against
 * a stored call-log row.
 */
package quabedor.callerid.services.d;

import android.text.TextUtils;

class ContactEntry {
    public String name = "";
    public String number = "";
    public long photoId = 0;

    ContactEntry() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ContactEntry that = (ContactEntry) o;
        // TextUtils.equals is null-safe, so two null names count as equal.
        if (TextUtils.equals(this.name, that.name) && TextUtils.equals(this.number, that.number) && this.photoId == that.photoId) {
            return true;
        }
        return false;
    }
}

/*
 * Rebuilds a FastJsonResponse.Field from a Parcel in the tagged-field layout that ParcelReader
 * reads. The header gives the end position; each following field header selects, by its id, which
 * local receives the value. When the end is reached, the nine collected values go to the Field
 * constructor. Ids outside 1 to 9 are skipped, so unknown fields do not break reading.
 */
package app.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse;

import parcel.ParcelReader;

public final class FastJsonFieldCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Returns an array of i null slots, as Parcelable.Creator requires.
        return new FastJsonResponse.Field[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Any field absent from the parcel keeps its default here: 0, false or null.
        int version = 0;
        int inType = 0;
        boolean inIsArray = false;
        int outType = 0;
        boolean outIsArray = false;
        int fieldId = 0;
        String outputName = null;
        String typeName = null;
        zaa converter = null;
        // The loop stops once the read position reaches the end offset from the header, however
        // many fields were present.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) readInt) {
                case 1:
                    version = ParcelReader.readInt(readInt, parcel);
                    break;
                case 2:
                    inType = ParcelReader.readInt(readInt, parcel);
                    break;
                case 3:
                    inIsArray = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 4:
                    outType = ParcelReader.readInt(readInt, parcel);
                    break;
                case 5:
                    outIsArray = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 6:
                    outputName = ParcelReader.readString(readInt, parcel);
                    break;
                case 7:
                    fieldId = ParcelReader.readInt(readInt, parcel);
                    break;
                case 8:
                    typeName = ParcelReader.readString(readInt, parcel);
                    break;
                case 9:
                    // The converter is itself parcelable and is read through zaa's own CREATOR.
                    converter = (zaa) ParcelReader.readParcelable(parcel, readInt, zaa.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new FastJsonResponse.Field(version, inType, inIsArray, outType, outIsArray, outputName, fieldId, typeName, converter);
    }
}

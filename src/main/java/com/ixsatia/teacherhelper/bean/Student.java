/*
 * Models a student as an Android Parcelable that can also be sorted and compared. Identity rests
 * on childId, name and studentNum: equals and hashCode both use just these three, so phonebookList
 * and isSelected never affect equality, while compareTo orders by hashCode. writeToParcel and
 * CREATOR must handle the five fields in the same order, so a field added to one needs the
 * matching call in the other.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Student implements Parcelable, Comparable<Student> {

    public String childId;
    public String name;
    public String studentNum;
    public List<Contacts> phonebookList;
    public boolean isSelected;

    @Override
    public int compareTo(Student another) {
        // Returns 1 when another is null, otherwise the sign of the hash code difference, so two
        // students with the same hash code compare as 0 even if equals says they differ.
        return another == null ? 1 : this.hashCode() > another.hashCode() ? 1 : this.hashCode() == another.hashCode() ? 0 : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            z = false;
        } else if (getClass() != obj.getClass()) {
            z = false;
        } else {
            Student student = (Student) obj;
            if (childId == null) {
                if (student.childId != null) {
                    z = false;
                }
            } else if (!childId.equals(student.childId)) {
                z = false;
            }
            if (name == null) {
                if (student.name != null) {
                    z = false;
                }
            } else if (!name.equals(student.name)) {
                z = false;
            }
            if (studentNum == null) {
                if (student.studentNum != null) {
                    z = false;
                }
            } else if (!studentNum.equals(student.studentNum)) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Each null field counts as 0 and the int arithmetic wraps on overflow. With all three
        // fields null: (0 + 31) * 31 = 961, then 961 * 31 = 29791, plus 0 gives 29791.
        int hashCode = (((((childId == null ? 0 : childId.hashCode()) + 31) * 31)
                + (name == null ? 0 : name.hashCode())) * 31);
        if (studentNum != null) {
            i = studentNum.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(childId);
        parcel.writeString(name);
        parcel.writeString(studentNum);
        parcel.writeList(phonebookList);
        // The flag travels as an int, and the reader treats only 1 as true.
        parcel.writeInt(isSelected ? 1 : 0);
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        public final Student createFromParcel(Parcel parcel) {
            Student student = new Student();
            student.childId = parcel.readString();
            student.name = parcel.readString();
            student.studentNum = parcel.readString();
            student.phonebookList = parcel.readArrayList(
                    Contacts.class.getClassLoader());
            student.isSelected = parcel.readInt() == 1;
            return student;
        }

        public final Student[] newArray(int i) {
            return new Student[i];
        }
    };
}

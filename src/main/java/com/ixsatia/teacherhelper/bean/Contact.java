/*
 * Stores one contact's name, number, sort key, class name and picture url, plus a copy of the
 * number with separators removed. equals and hashCode use the same four fields, so equal instances
 * collapse to one entry in hash-based collections.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 手机联系人通讯录bean
 */
public class Contact {

    public String headUrl;
    public String name;
    public String number;
    public String simpleNumber;
    public String className;
    public String sortKey;

    /**
     * Leaves every field null, including simpleNumber, which is only derived by the other
     * constructor.
     */
    public Contact() {
    }

    public Contact(String name, String number, String sortKey, String className) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.className = className;
        // A null number skips stripping and leaves simpleNumber null. Otherwise hyphens and
        // whitespace are removed, so "138-0000 1111" becomes "13800001111".
        if (number != null) {
            this.simpleNumber = number.replaceAll("\\-|\\s", "");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Contact other = (Contact) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (number == null) {
            if (other.number != null) {
                return false;
            }
        } else if (!number.equals(other.number)) {
            return false;
        }
        if (sortKey == null) {
            if (other.sortKey != null) {
                return false;
            }
        } else if (!sortKey.equals(other.sortKey)) {
            return false;
        }
        if (className == null) {
            if (other.className != null) {
                return false;
            }
        } else if (!className.equals(other.className)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, using multiplier 31 and treating null as 0, so
        // equal objects get equal hashes. With all four fields null the result is 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());
        result = prime * result + ((className == null) ? 0 : className.hashCode());
        return result;
    }

}

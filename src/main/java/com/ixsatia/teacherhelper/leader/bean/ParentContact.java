/*
 * Holds one parent contact entry for an alphabetical list. compareTo orders entries by
 * sortLetters, while equals and hashCode identify an entry by name, sortKey and className
 * together.
 */
package com.ixsatia.teacherhelper.leader.bean;

import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.SortToken;

import java.util.List;

public class ParentContact implements Comparable{

    public String name;
    public String className;
    public SortToken sortToken = new SortToken();
    public String sortLetters;
	public String sortKey;
    public String headUrl;
    public List<Bean> parents;
	/**
	 * sortLetters must be non-null on both sides. Equal letters give 0, "@" sorts before
	 * everything and "#" after, so "@" against "A" gives -1 and "#" against "Z" gives 1. "@"
	 * against "#" meets the first of those rules and gives -1. All other letters use plain String
	 * order.
	 */
	public int compareTo( Object o ){
		ParentContact lhs = ( ParentContact ) o;
		if( sortLetters.equals( lhs.sortLetters ) )
			return 0;
		else if( sortLetters.equals( "@" ) || lhs.sortLetters.equals( "#" ) )
			return -1;
		else if( sortLetters.equals( "#" ) || lhs.sortLetters.equals( "@" ) )
			return 1;
		else
			return sortLetters.compareTo( lhs.sortLetters );
	}



	@Override
	public boolean equals(Object o){
		if(this == o)
			return true;
		if(o == null)
			return false;
		if(getClass() != o.getClass())
			return false;

		ParentContact other = (ParentContact) o;

		if(name == null) {
			if(other.name != null)
				return false;
		} else if(!name.equals(other.name))
			return false;

		if(sortKey == null) {
			if(other.sortKey != null)
				return false;
		} else if(!sortKey.equals(other.sortKey))
			return false;

		if(className == null){
			if(other.className != null)
				return false;
		}else if(!className.equals(other.className))
			return false;

		return true;
	}

	/**
	 * Combines the same three fields as equals, so equal entries always share a hash code.
	 */
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;

		result = prime * result + ((name == null) ? 0 : name.hashCode());

		result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());

		result = prime * result + ((className == null) ? 0 : className.hashCode());
		return result;
	}

}

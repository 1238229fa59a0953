/*
 * A plain data bean whose identity is its bindid alone: equals and hashCode ignore every other
 * field.
 */
package com.melsavan.interfaces.network.protocol.response;

public class PaySchemaBean {
	public String bindid;
	public String bankname;
	public String lastno;
	public String msisdn;
	public Integer ifentrustpay;
	public String cardtype;
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only bindid feeds the hash, so a null bindid gives 31 * 1 + 0 = 31, and equal beans
		// always share a hash.
		result = prime * result + ((bindid == null) ? 0 : bindid.hashCode());
		return result;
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
		
		// Two beans with the same bindid but different values in the other fields compare equal,
		// which matters when they are kept in a Set or looked up in a List.
		PaySchemaBean other = (PaySchemaBean) obj;
		if (bindid == null) {
			if (other.bindid != null) {
				return false;
			}
		} else if (!bindid.equals(other.bindid)) {
			return false;
		}
		return true;
	}
	
	
	
	@Override
	public String toString() {
		return "PaySchemaBean [bindid=" + bindid + ", bankname=" + bankname
				+ ", lastno=" + lastno + ", msisdn=" + msisdn
				+ ", ifentrustpay=" + ifentrustpay + ", cardtype=" + cardtype
				+ "]";
	}
	

}

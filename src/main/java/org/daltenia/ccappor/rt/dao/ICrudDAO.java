/*
 * Declares the create, read, save, delete and query operations for one persistent class and its
 * key type; queries are given as a condition string with parameters, as property-equals pairs, or
 * with an extra join clause.
 */
package org.daltenia.ccappor.rt.dao;

import java.util.List;

import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;

public interface ICrudDAO<POJOCLASS, POJOKEY> {
	
	public POJOCLASS createNewInstance();
	public POJOKEY extractKey(POJOCLASS pojo);
	
	public void save(POJOCLASS pojo);
	public void delete(POJOCLASS pojo);
	public POJOCLASS read( POJOKEY key );
	public POJOCLASS readByUniqueKey( String uniqueKey);
	
	public List<POJOCLASS> queryAll();
	public List<POJOCLASS> query( String sqlJoin, CrudQuery crudQuery );
	public List<POJOCLASS> query( CrudQuery crudQuery );
	public List<POJOCLASS> query( CrudEqualsQuery crudQuery );
	public void delete( CrudQuery crudQuery );
	
}

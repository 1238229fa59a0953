/*
 * Reads a page identifier, a list of element schemas and a list of element names from the "Body"
 * of a response, each only when its key is present. The class is Serializable and Cloneable with a
 * fixed serialVersionUID.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Element_Schema;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementCheckRsp extends Response implements Serializable,
		Cloneable
{

	private static final long serialVersionUID = 5302161356947161491L;

	public Element_Schema[] ElementList = null;

	/**
	 * A raw list, but bodyReadFrom adds only Strings to it.
	 */
	public ArrayList ElementNameList = null;

	public String PageID;

	public ArrayList getElementNameList()
	{
		return ElementNameList;
	}

	public Element_Schema[] getParamList()
	{
		return ElementList;
	}

	/**
	 * Constructor
	 * 
	 */
	public ElementCheckRsp()
	{

	}

	/**
	 * body read from rsp body
	 */
	@Override
	public void bodyReadFrom(JSONObject json)
	{
		if (json == null)
			return;

		if (!json.has("Body"))
			return;

		try
		{
			JSONObject body = json.getJSONObject("Body");
			if (body == null)
				return;

			if (body.has("PageID"))
				PageID = body.getString("PageID");
			
			if (body.has("ElementList"))
				ElementList = (Element_Schema[]) ABSIO.decodeSchemaArray(
						Element_Schema.class, "ElementList", body);

			if (body.has("ElementNameList"))
			{
				JSONArray array = body.getJSONArray("ElementNameList");

				// A new list is created on each call, so names from an earlier response are
				// replaced rather than appended to.
				ElementNameList = new ArrayList();

				for (int i = 0; i < array.length(); i++)
				{
					// Each entry is converted with toString, so a number 5 becomes "5" and a JSON
					// null becomes "null".
					ElementNameList.add(array.get(i).toString());
				}
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
}

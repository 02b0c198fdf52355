package qou.edu.modules.advNews.model;

import app.model.DataEntity;

/**
 * Three fields addressed by position: 0 title, 1 link, 2 date. Other positions read null and
 * writes to them are ignored.
 */
public class BulletinItem implements DataEntity {

	private String title;

	private String link;

	private String date;

	public int size()
	{
		return 3;
	}

	public Object getValue(int pos)
	{
		switch (pos)
		{
			case 0 :
				return title;
			case 1 :
				return link;
			case 2 :
				return date;
		}
		return null;
	}

	public void setValue(int pos, Object val)
	{
		switch (pos)
		{
			case 0 :
				// val must be non-null, since toString is called on it.
				title = val.toString();
				break;
			case 1 :
				link = val.toString();
				break;
			case 2 :
				date = val.toString();
				break;
		}
	}
}

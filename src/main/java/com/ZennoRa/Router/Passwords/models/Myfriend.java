package com.ZennoRa.Router.Passwords.models;

import java.io.Serializable;

/**
 * A friend as DataManager stores it. Violence, bomb and kill are set by each scan and not stored.
 */
public class Myfriend
	implements Serializable
{
	long id;
	public String firstname;
	public String lastname;
	public boolean active;
	private String violence, bomb, kill;

	public long getId()
	{
		return id;
	}

	public String fullName()
	{
		return firstname + " " + lastname;
	}

	public String getViolence()
	{
		return violence;
	}

	public void setViolence(String violence)
	{
		this.violence = violence;
	}

	public String getBomb()
	{
		return bomb;
	}

	public void setBomb(String bomb)
	{
		this.bomb = bomb;
	}

	public String getKill()
	{
		return kill;
	}

	public void setKill(String kill)
	{
		this.kill = kill;
	}
}

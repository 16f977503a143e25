package cz.welridor.loa.UIElements;

public class GroupHeader
{
    public String group; // header text
    public boolean collapsed; // collapse state
}

package unnamed;

// The calls a screen makes on its focusable widgets.
public interface Actionable
{
    public void select();

    public void deselect();

    // called every frame while the widget has the focus
    public void focus();

    public void onEvent(Container container, int key);

    public int getType();

    public String getName();
}

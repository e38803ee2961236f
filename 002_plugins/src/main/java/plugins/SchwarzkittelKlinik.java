package plugins;

import evletec.basic.DumpUtil;
import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Graphics2D;
import java.util.ArrayList;

import plugins.pigvirus.PigVirus;

public class SchwarzkittelKlinik extends PigVirus implements SlidePlugin, GameThreadListener
{

	private ArrayList<SlideTarget> targets = new ArrayList<>();
	public String name = "SchwarzkittelKlinik";
	private Slider slider;
	
	public SchwarzkittelKlinik ()
	{
		GameThread.addGameThreadListener(this, getFrequenceTime());
	}
	
	@Override
	public void setTarget(SlideTarget slidetarget)
	{
		this.targets.add(slidetarget);
	}

	@Override
	public SlideTarget getTarget()
	{
		return this.targets.get(0);
	}

	@Override
	public ArrayList<SlideTarget> getTargets()
	{
		return this.targets;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getUID()
	{
		return this.name;
	}

	@Override
	public void setUID(String uid)
	{

	}

	@Override
	public boolean hasUID(String id)
	{
		return id.equals(this.name);
	}

	@Override
	public void paint(Graphics2D g)
	{
		draw(g);		
	}

	@Override
	public void mouseReleased(int x, int y, boolean metadown)
	{
		// first click starts the game, later clicks are passed on
		if (!super.isGamestart())
		{
			super.init(3, 8, 8, this.slider.getPoints(), 5000, 2);
		}
		else
		{
			super.mouseReleased(x, y, metadown);
		}
	}

	@Override
	public void mouseDragged(int x, int y, boolean metadown)
	{
	}
	
	@Override
	public void mouseMoved(int x, int y, boolean metadown)
	{
	}

	@Override
	public void keyPressed(int keycode)
	{
		
	}

	@Override
	public void keyReleased(int keycode)
	{
		
	}

	@Override
	public void save(String path)
	{
		DumpUtil.save(this, path);		
	}
	
	@Override
	public Object load (Slider slider, String path, String filename)
	{
		this.slider = slider;
		System.out.println("load dump ::: " + path + " : "  + filename);
		return DumpUtil.load(slider, path, filename);
	}

	@Override
	public String toString()
	{
		return this.getClass().getName();
	}

}

/*
 * Base class for scenes: its hooks do nothing and subclasses override them. Each instance gets its
 * own Settings. The static stateManager is shared by all states, and switchState hands state
 * changes to it once it has been set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameState {
    
	public Settings settings;
    
    public boolean active = true;
    
	public int stateIndex = 0;
	
	 /**
	  * Shared by every state; switchState does nothing while it is null.
	  */
	 public static Scenes stateManager;
	 public static Object lock;
	 
	public GameState(){
		settings = new Settings();
	}
	
	public void paint(Graphics  g){}	

	public void onShow(boolean show){}

	public void onEnter(int dir){}

	public void onExit(int dir){}
	
	public void onPause(boolean pause){}
	
	/**
	 * Prints the manager and the target index, then calls changeState when a manager is set.
	 */
	public static void switchState(int mStateId, boolean clear) {
		System.out.println("pStateManager :"+stateManager);
	    if(stateManager != null){
	    	System.out.println("index :"+mStateId);
			stateManager.changeState(mStateId, clear);
	    }  
	}
	
}

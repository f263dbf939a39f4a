/*
 * Holds whether a sticker is shown and on which side. The side is given either directly as a code
 * or as text whose first letter is l or r, in either case.
 */
package com.brimemex.appbehavior;

public class StickerBehavior {
		
		public static final int POSITION_LEFT = 1;
		public static final int POSITION_RIGHT = 2;
		private boolean enable;
		private int position;
		
		public StickerBehavior(boolean enable, int position) {
			this.enable = enable;
			this.position = position;
		}
		
		/**
		 * Only the first character is checked, ignoring case, so "Left" or "lower" gives
		 * POSITION_LEFT and "x" gives -1. An empty string throws from charAt(0).
		 */
		public StickerBehavior(boolean enable, String positionString)
		{
			this.enable = enable;
			if(enable)
			{
				if(positionString.charAt(0) == 'l' || positionString.charAt(0) == 'L' ) {
					this.position = POSITION_LEFT;
				}
				else if(positionString.charAt(0) == 'r' || positionString.charAt(0) == 'R' ) {
					this.position = POSITION_RIGHT;
				}
				else this.position = -1;
			}
			else this.position = -1;
		}
		
		public boolean isEnable() {
			return enable;
		}
		public int getPosition() {
			return position;
		}
		public void setEnable(boolean enable) {
			this.enable = enable;
		}
		public void setPosition(int position) {
			this.position = position;
		}
}

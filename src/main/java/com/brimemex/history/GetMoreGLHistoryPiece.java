/*
 * History piece that carries only the GET_MORE_GL type code and no other data.
 */
package com.brimemex.history;

public class GetMoreGLHistoryPiece extends HistoryBase {

	public GetMoreGLHistoryPiece() {
		super(HistoryBase.GET_MORE_GL);
	}

}
